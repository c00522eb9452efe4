/*
 * Int result codes as compile-time constants, each named SDK_CODE_ plus its own value, with
 * SDK_CODE_MINUS_1 for -1. Callers compare returned codes against these names. Because they are
 * constant expressions, javac copies the numbers into every class that uses them, so changing a
 * value only takes effect once those classes are recompiled. Every value in the interface is
 * distinct, so any set of them can serve as case labels in one switch. Blocks are not declared in
 * numeric order, so find a code by its name rather than by its position.
 */
package com.kwai.chat.sdk.client;

/**
 * 服务端及SDK返回的结果码
 */
public interface SdkResultCodes {
    /**
     * Fields of an interface are public static final whether or not the modifiers are written, so
     * the explicit modifiers here and below change nothing. This is the only code equal to zero.
     */
    public static final int SDK_CODE_0 = 0;

    /**
     * Twenty-one codes: fifteen consecutive values from 21003 to 21017, then 22000, 22001, 23000
     * and 24000 to 24002.
     */
    public static final int SDK_CODE_21003 = 21003;
    public static final int SDK_CODE_21004 = 21004;
    public static final int SDK_CODE_21005 = 21005;
    public static final int SDK_CODE_21006 = 21006;
    public static final int SDK_CODE_21007 = 21007;
    public static final int SDK_CODE_21008 = 21008;
    public static final int SDK_CODE_21009 = 21009;
    public static final int SDK_CODE_21010 = 21010;
    public static final int SDK_CODE_21011 = 21011;
    public static final int SDK_CODE_21012 = 21012;
    public static final int SDK_CODE_21013 = 21013;
    public static final int SDK_CODE_21014 = 21014;
    public static final int SDK_CODE_21015 = 21015;
    public static final int SDK_CODE_21016 = 21016;
    public static final int SDK_CODE_21017 = 21017;
    public static final int SDK_CODE_22000 = 22000;
    public static final int SDK_CODE_22001 = 22001;
    public static final int SDK_CODE_23000 = 23000;
    public static final int SDK_CODE_24000 = 24000;
    public static final int SDK_CODE_24001 = 24001;
    public static final int SDK_CODE_24002 = 24002;

    /**
     * Ten consecutive codes from 20000 to 20009, declared after the 21xxx to 24xxx block;
     * declaration order has no effect on the values.
     */
    public static final int SDK_CODE_20000 = 20000;
    public static final int SDK_CODE_20001 = 20001;
    public static final int SDK_CODE_20002 = 20002;
    public static final int SDK_CODE_20003 = 20003;
    public static final int SDK_CODE_20004 = 20004;
    public static final int SDK_CODE_20005 = 20005;
    public static final int SDK_CODE_20006 = 20006;
    public static final int SDK_CODE_20007 = 20007;
    public static final int SDK_CODE_20008 = 20008;
    public static final int SDK_CODE_20009 = 20009;

    /**
     * 80115 to 80121, then 80124 ahead of 80122 and 80123, then 81000; the out-of-order
     * declaration changes no value.
     */
    public static final int SDK_CODE_80115 = 80115;
    public static final int SDK_CODE_80116 = 80116;
    public static final int SDK_CODE_80117 = 80117;
    public static final int SDK_CODE_80118 = 80118;
    public static final int SDK_CODE_80119 = 80119;
    public static final int SDK_CODE_80120 = 80120;
    public static final int SDK_CODE_80121 = 80121;
    public static final int SDK_CODE_80124 = 80124;
    public static final int SDK_CODE_80122 = 80122;
    public static final int SDK_CODE_80123 = 80123;
    public static final int SDK_CODE_81000 = 81000;

    /**
     * 24005 followed by the six codes 24100 to 24105; the other 24xxx codes (24000 to 24002) sit
     * in the first block.
     */
    public static final int SDK_CODE_24005 = 24005;
    public static final int SDK_CODE_24100 = 24100;
    public static final int SDK_CODE_24101 = 24101;
    public static final int SDK_CODE_24102 = 24102;
    public static final int SDK_CODE_24103 = 24103;
    public static final int SDK_CODE_24104 = 24104;
    public static final int SDK_CODE_24105 = 24105;

    /**
     * Fifteen consecutive codes from 80100 to 80114, running straight into the 80115 group
     * declared above.
     */
    public static final int SDK_CODE_80100 = 80100;
    public static final int SDK_CODE_80101 = 80101;
    public static final int SDK_CODE_80102 = 80102;
    public static final int SDK_CODE_80103 = 80103;
    public static final int SDK_CODE_80104 = 80104;
    public static final int SDK_CODE_80105 = 80105;
    public static final int SDK_CODE_80106 = 80106;
    public static final int SDK_CODE_80107 = 80107;
    public static final int SDK_CODE_80108 = 80108;
    public static final int SDK_CODE_80109 = 80109;
    public static final int SDK_CODE_80110 = 80110;
    public static final int SDK_CODE_80111 = 80111;
    public static final int SDK_CODE_80112 = 80112;
    public static final int SDK_CODE_80113 = 80113;
    public static final int SDK_CODE_80114 = 80114;

    /**
     * Thirteen consecutive codes from 10024 to 10036, declared before the 10000 to 10023 run they
     * follow numerically.
     */
    public static final int SDK_CODE_10024 = 10024;
    public static final int SDK_CODE_10025 = 10025;
    public static final int SDK_CODE_10026 = 10026;
    public static final int SDK_CODE_10027 = 10027;
    public static final int SDK_CODE_10028 = 10028;
    public static final int SDK_CODE_10029 = 10029;
    public static final int SDK_CODE_10030 = 10030;
    public static final int SDK_CODE_10031 = 10031;
    public static final int SDK_CODE_10032 = 10032;
    public static final int SDK_CODE_10033 = 10033;
    public static final int SDK_CODE_10034 = 10034;
    public static final int SDK_CODE_10035 = 10035;
    public static final int SDK_CODE_10036 = 10036;

    /**
     * Twenty-three codes from 10000 up to 10023.
     */
    public static final int SDK_CODE_10000 = 10000;
    public static final int SDK_CODE_10001 = 10001;
    public static final int SDK_CODE_10002 = 10002;
    public static final int SDK_CODE_10003 = 10003;
    public static final int SDK_CODE_10004 = 10004;
    public static final int SDK_CODE_10005 = 10005;
    public static final int SDK_CODE_10006 = 10006;
    public static final int SDK_CODE_10007 = 10007;
    public static final int SDK_CODE_10008 = 10008;
    public static final int SDK_CODE_10009 = 10009;
    public static final int SDK_CODE_10010 = 10010;
    public static final int SDK_CODE_10011 = 10011;
    public static final int SDK_CODE_10012 = 10012;
    public static final int SDK_CODE_10013 = 10013;
    public static final int SDK_CODE_10014 = 10014;
    public static final int SDK_CODE_10016 = 10016;
    public static final int SDK_CODE_10017 = 10017;
    public static final int SDK_CODE_10018 = 10018;
    public static final int SDK_CODE_10019 = 10019;
    public static final int SDK_CODE_10020 = 10020;
    public static final int SDK_CODE_10021 = 10021;
    public static final int SDK_CODE_10022 = 10022;
    public static final int SDK_CODE_10023 = 10023;

    /**
     * 50954 and 50955 are declared here, apart from 50950 to 50953 further down.
     */
    public static final int SDK_CODE_50954 = 50954;
    public static final int SDK_CODE_50955 = 50955;

    /**
     * The only negative code; the name spells out MINUS because a Java identifier cannot contain a
     * hyphen.
     */
    public static final int SDK_CODE_MINUS_1 = -1;

    /**
     * Six codes from 1000 to 1005; 1006 and 1007 continue the run a few blocks below.
     */
    public static final int SDK_CODE_1000 = 1000;
    public static final int SDK_CODE_1001 = 1001;
    public static final int SDK_CODE_1002 = 1002;
    public static final int SDK_CODE_1003 = 1003;
    public static final int SDK_CODE_1004 = 1004;
    public static final int SDK_CODE_1005 = 1005;

    /**
     * Nine consecutive codes from 50026 to 50034, then 50050 and 50051.
     */
    public static final int SDK_CODE_50026 = 50026;
    public static final int SDK_CODE_50027 = 50027;
    public static final int SDK_CODE_50028 = 50028;
    public static final int SDK_CODE_50029 = 50029;
    public static final int SDK_CODE_50030 = 50030;
    public static final int SDK_CODE_50031 = 50031;
    public static final int SDK_CODE_50032 = 50032;
    public static final int SDK_CODE_50033 = 50033;
    public static final int SDK_CODE_50034 = 50034;
    public static final int SDK_CODE_50050 = 50050;
    public static final int SDK_CODE_50051 = 50051;

    /**
     * 50040 to 50042, declared after 50050 and 50051.
     */
    public static final int SDK_CODE_50040 = 50040;
    public static final int SDK_CODE_50041 = 50041;
    public static final int SDK_CODE_50042 = 50042;

    /**
     * Twelve consecutive codes from 50060 to 50071; 50072 to 50077 continue the run later in the
     * interface.
     */
    public static final int SDK_CODE_50060 = 50060;
    public static final int SDK_CODE_50061 = 50061;
    public static final int SDK_CODE_50062 = 50062;
    public static final int SDK_CODE_50063 = 50063;
    public static final int SDK_CODE_50064 = 50064;
    public static final int SDK_CODE_50065 = 50065;
    public static final int SDK_CODE_50066 = 50066;
    public static final int SDK_CODE_50067 = 50067;
    public static final int SDK_CODE_50068 = 50068;
    public static final int SDK_CODE_50069 = 50069;
    public static final int SDK_CODE_50070 = 50070;
    public static final int SDK_CODE_50071 = 50071;

    /**
     * 1006 and 1007 extend the 1000 to 1005 run declared above.
     */
    public static final int SDK_CODE_1006 = 1006;
    public static final int SDK_CODE_1007 = 1007;

    /**
     * Twenty-four codes between 50001 and 50025, in ascending order.
     */
    public static final int SDK_CODE_50001 = 50001;
    public static final int SDK_CODE_50002 = 50002;
    public static final int SDK_CODE_50003 = 50003;
    public static final int SDK_CODE_50004 = 50004;
    public static final int SDK_CODE_50006 = 50006;
    public static final int SDK_CODE_50007 = 50007;
    public static final int SDK_CODE_50008 = 50008;
    public static final int SDK_CODE_50009 = 50009;
    public static final int SDK_CODE_50010 = 50010;
    public static final int SDK_CODE_50011 = 50011;
    public static final int SDK_CODE_50012 = 50012;
    public static final int SDK_CODE_50013 = 50013;
    public static final int SDK_CODE_50014 = 50014;
    public static final int SDK_CODE_50015 = 50015;
    public static final int SDK_CODE_50016 = 50016;
    public static final int SDK_CODE_50017 = 50017;
    public static final int SDK_CODE_50018 = 50018;
    public static final int SDK_CODE_50019 = 50019;
    public static final int SDK_CODE_50020 = 50020;
    public static final int SDK_CODE_50021 = 50021;
    public static final int SDK_CODE_50022 = 50022;
    public static final int SDK_CODE_50023 = 50023;
    public static final int SDK_CODE_50024 = 50024;
    public static final int SDK_CODE_50025 = 50025;


    /**
     * 50403 followed by nine consecutive codes from 50500 to 50508; 50400 to 50402 appear in a
     * later block.
     */
    public static final int SDK_CODE_50403 = 50403;
    public static final int SDK_CODE_50500 = 50500;
    public static final int SDK_CODE_50501 = 50501;
    public static final int SDK_CODE_50502 = 50502;
    public static final int SDK_CODE_50503 = 50503;
    public static final int SDK_CODE_50504 = 50504;
    public static final int SDK_CODE_50505 = 50505;
    public static final int SDK_CODE_50506 = 50506;
    public static final int SDK_CODE_50507 = 50507;
    public static final int SDK_CODE_50508 = 50508;

    /**
     * Twelve consecutive codes from 50600 to 50611.
     */
    public static final int SDK_CODE_50600 = 50600;
    public static final int SDK_CODE_50601 = 50601;
    public static final int SDK_CODE_50602 = 50602;
    public static final int SDK_CODE_50603 = 50603;
    public static final int SDK_CODE_50604 = 50604;
    public static final int SDK_CODE_50605 = 50605;
    public static final int SDK_CODE_50606 = 50606;
    public static final int SDK_CODE_50607 = 50607;
    public static final int SDK_CODE_50608 = 50608;
    public static final int SDK_CODE_50609 = 50609;
    public static final int SDK_CODE_50610 = 50610;
    public static final int SDK_CODE_50611 = 50611;

    /**
     * Four codes: 50700, 50701, 50703 and 50704; 50705 to 50712 follow later in their own block.
     */
    public static final int SDK_CODE_50700 = 50700;
    public static final int SDK_CODE_50701 = 50701;
    public static final int SDK_CODE_50703 = 50703;
    public static final int SDK_CODE_50704 = 50704;

    /**
     * Six codes from 50072 to 50077, continuing the 50060 to 50071 block.
     */
    public static final int SDK_CODE_50072 = 50072;
    public static final int SDK_CODE_50073 = 50073;
    public static final int SDK_CODE_50074 = 50074;
    public static final int SDK_CODE_50075 = 50075;
    public static final int SDK_CODE_50076 = 50076;
    public static final int SDK_CODE_50077 = 50077;

    /**
     * Four consecutive codes from 50100 to 50103.
     */
    public static final int SDK_CODE_50100 = 50100;
    public static final int SDK_CODE_50101 = 50101;
    public static final int SDK_CODE_50102 = 50102;
    public static final int SDK_CODE_50103 = 50103;

    /**
     * Eight codes: 50200 to 50205, then 50210 and 50211.
     */
    public static final int SDK_CODE_50200 = 50200;
    public static final int SDK_CODE_50201 = 50201;
    public static final int SDK_CODE_50202 = 50202;
    public static final int SDK_CODE_50203 = 50203;
    public static final int SDK_CODE_50204 = 50204;
    public static final int SDK_CODE_50205 = 50205;
    public static final int SDK_CODE_50210 = 50210;
    public static final int SDK_CODE_50211 = 50211;

    /**
     * Five consecutive codes from 50300 to 50304.
     */
    public static final int SDK_CODE_50300 = 50300;
    public static final int SDK_CODE_50301 = 50301;
    public static final int SDK_CODE_50302 = 50302;
    public static final int SDK_CODE_50303 = 50303;
    public static final int SDK_CODE_50304 = 50304;

    /**
     * 50400 to 50402; 50403 is declared next to the 50500 codes.
     */
    public static final int SDK_CODE_50400 = 50400;
    public static final int SDK_CODE_50401 = 50401;
    public static final int SDK_CODE_50402 = 50402;

    /**
     * Twenty-five consecutive codes from 50818 to 50842, then 50900; they numerically follow the
     * 50800 to 50817 block declared further down.
     */
    public static final int SDK_CODE_50818 = 50818;
    public static final int SDK_CODE_50819 = 50819;
    public static final int SDK_CODE_50820 = 50820;
    public static final int SDK_CODE_50821 = 50821;
    public static final int SDK_CODE_50822 = 50822;
    public static final int SDK_CODE_50823 = 50823;
    public static final int SDK_CODE_50824 = 50824;
    public static final int SDK_CODE_50825 = 50825;
    public static final int SDK_CODE_50826 = 50826;
    public static final int SDK_CODE_50827 = 50827;
    public static final int SDK_CODE_50828 = 50828;
    public static final int SDK_CODE_50829 = 50829;
    public static final int SDK_CODE_50830 = 50830;
    public static final int SDK_CODE_50831 = 50831;
    public static final int SDK_CODE_50832 = 50832;
    public static final int SDK_CODE_50833 = 50833;
    public static final int SDK_CODE_50834 = 50834;
    public static final int SDK_CODE_50835 = 50835;
    public static final int SDK_CODE_50836 = 50836;
    public static final int SDK_CODE_50837 = 50837;
    public static final int SDK_CODE_50838 = 50838;
    public static final int SDK_CODE_50839 = 50839;
    public static final int SDK_CODE_50840 = 50840;
    public static final int SDK_CODE_50841 = 50841;
    public static final int SDK_CODE_50842 = 50842;
    public static final int SDK_CODE_50900 = 50900;

    /**
     * Eight consecutive codes from 50705 to 50712, continuing 50700 to 50704.
     */
    public static final int SDK_CODE_50705 = 50705;
    public static final int SDK_CODE_50706 = 50706;
    public static final int SDK_CODE_50707 = 50707;
    public static final int SDK_CODE_50708 = 50708;
    public static final int SDK_CODE_50709 = 50709;
    public static final int SDK_CODE_50710 = 50710;
    public static final int SDK_CODE_50711 = 50711;
    public static final int SDK_CODE_50712 = 50712;

    /**
     * Eighteen consecutive codes from 50800 to 50817.
     */
    public static final int SDK_CODE_50800 = 50800;
    public static final int SDK_CODE_50801 = 50801;
    public static final int SDK_CODE_50802 = 50802;
    public static final int SDK_CODE_50803 = 50803;
    public static final int SDK_CODE_50804 = 50804;
    public static final int SDK_CODE_50805 = 50805;
    public static final int SDK_CODE_50806 = 50806;
    public static final int SDK_CODE_50807 = 50807;
    public static final int SDK_CODE_50808 = 50808;
    public static final int SDK_CODE_50809 = 50809;
    public static final int SDK_CODE_50810 = 50810;
    public static final int SDK_CODE_50811 = 50811;
    public static final int SDK_CODE_50812 = 50812;
    public static final int SDK_CODE_50813 = 50813;
    public static final int SDK_CODE_50814 = 50814;
    public static final int SDK_CODE_50815 = 50815;
    public static final int SDK_CODE_50816 = 50816;
    public static final int SDK_CODE_50817 = 50817;

    /**
     * 50932, 51100, then four consecutive codes from 60001 to 60004.
     */
    public static final int SDK_CODE_50932 = 50932;
    public static final int SDK_CODE_51100 = 51100;
    public static final int SDK_CODE_60001 = 60001;
    public static final int SDK_CODE_60002 = 60002;
    public static final int SDK_CODE_60003 = 60003;
    public static final int SDK_CODE_60004 = 60004;

    /**
     * The only code in the 70000 range.
     */
    public static final int SDK_CODE_70001 = 70001;

    /**
     * Seven consecutive codes from 50860 to 50866.
     */
    public static final int SDK_CODE_50860 = 50860;
    public static final int SDK_CODE_50861 = 50861;
    public static final int SDK_CODE_50862 = 50862;
    public static final int SDK_CODE_50863 = 50863;
    public static final int SDK_CODE_50864 = 50864;
    public static final int SDK_CODE_50865 = 50865;
    public static final int SDK_CODE_50866 = 50866;

    /**
     * Five consecutive codes from 51000 to 51004.
     */
    public static final int SDK_CODE_51000 = 51000;
    public static final int SDK_CODE_51001 = 51001;
    public static final int SDK_CODE_51002 = 51002;
    public static final int SDK_CODE_51003 = 51003;
    public static final int SDK_CODE_51004 = 51004;

    /**
     * Three consecutive codes from 51050 to 51052.
     */
    public static final int SDK_CODE_51050 = 51050;
    public static final int SDK_CODE_51051 = 51051;
    public static final int SDK_CODE_51052 = 51052;

    /**
     * 50950 to 50953; 50954 and 50955 are declared near the top of the interface.
     */
    public static final int SDK_CODE_50950 = 50950;
    public static final int SDK_CODE_50951 = 50951;
    public static final int SDK_CODE_50952 = 50952;
    public static final int SDK_CODE_50953 = 50953;

    /**
     * Fifteen consecutive codes from 50901 to 50915; 50900 is declared with the 50818 block.
     */
    public static final int SDK_CODE_50901 = 50901;
    public static final int SDK_CODE_50902 = 50902;
    public static final int SDK_CODE_50903 = 50903;
    public static final int SDK_CODE_50904 = 50904;
    public static final int SDK_CODE_50905 = 50905;
    public static final int SDK_CODE_50906 = 50906;
    public static final int SDK_CODE_50907 = 50907;
    public static final int SDK_CODE_50908 = 50908;
    public static final int SDK_CODE_50909 = 50909;
    public static final int SDK_CODE_50910 = 50910;
    public static final int SDK_CODE_50911 = 50911;
    public static final int SDK_CODE_50912 = 50912;
    public static final int SDK_CODE_50913 = 50913;
    public static final int SDK_CODE_50914 = 50914;
    public static final int SDK_CODE_50915 = 50915;

    /**
     * Eleven consecutive codes from 50921 to 50931; 50932 is declared with 51100 above.
     */
    public static final int SDK_CODE_50921 = 50921;
    public static final int SDK_CODE_50922 = 50922;
    public static final int SDK_CODE_50923 = 50923;
    public static final int SDK_CODE_50924 = 50924;
    public static final int SDK_CODE_50925 = 50925;
    public static final int SDK_CODE_50926 = 50926;
    public static final int SDK_CODE_50927 = 50927;
    public static final int SDK_CODE_50928 = 50928;
    public static final int SDK_CODE_50929 = 50929;
    public static final int SDK_CODE_50930 = 50930;
    public static final int SDK_CODE_50931 = 50931;
}
