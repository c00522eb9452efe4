/*
 * Declares integer result codes as compile-time constants in a nested interface, with no methods
 * or state; each value equals the digits after "errorCode" in its name, and no two constants share
 * a value. Because javac copies such constants into the classes that read them, a changed value
 * reaches callers only after those callers are recompiled.
 */
package com.kuaishou.proto;

/**
 * Only wraps the nested interface; a class implementing either interface can use the code names
 * unqualified.
 */
public interface ErrorCodes {
    /**
     * Member interfaces and their fields are implicitly public and static, so callers write
     * ErrorCodes.ResultCodes.errorCode21003 with no instance.
     */
    public interface ResultCodes {
        /**
         * The only value below 20000; every other constant lies between 20000 and 85000.
         */
        public static final int errorCode0 = 0;

        /**
         * This block starts at 21003, so a received value from 21000 to 21002 matches no constant
         * here.
         */
        public static final int errorCode21003 = 21003;
        public static final int errorCode21004 = 21004;
        public static final int errorCode21005 = 21005;
        public static final int errorCode21006 = 21006;
        public static final int errorCode21007 = 21007;
        public static final int errorCode21008 = 21008;
        public static final int errorCode21009 = 21009;
        public static final int errorCode21010 = 21010;
        public static final int errorCode21011 = 21011;
        public static final int errorCode21012 = 21012;
        public static final int errorCode21013 = 21013;
        public static final int errorCode21014 = 21014;
        public static final int errorCode21015 = 21015;
        public static final int errorCode21016 = 21016;
        public static final int errorCode21017 = 21017;
        public static final int errorCode21018 = 21018;
        public static final int errorCode21019 = 21019;
        public static final int errorCode21020 = 21020;
        public static final int errorCode21021 = 21021;
        /**
         * Blocks are not declared in ascending order: the 22000 to 24000 groups come before the
         * 20000 group, so look a code up by name rather than by position.
         */
        public static final int errorCode22000 = 22000;
        public static final int errorCode22001 = 22001;
        public static final int errorCode23000 = 23000;
        public static final int errorCode24000 = 24000;
        public static final int errorCode24001 = 24001;
        public static final int errorCode24002 = 24002;
        public static final int errorCode24003 = 24003;
        /**
         * 20000 through 20010 are contiguous, with no gaps.
         */
        public static final int errorCode20000 = 20000;
        public static final int errorCode20001 = 20001;
        public static final int errorCode20002 = 20002;
        public static final int errorCode20003 = 20003;
        public static final int errorCode20004 = 20004;
        public static final int errorCode20005 = 20005;
        public static final int errorCode20006 = 20006;
        public static final int errorCode20007 = 20007;
        public static final int errorCode20008 = 20008;
        public static final int errorCode20009 = 20009;
        public static final int errorCode20010 = 20010;
        /**
         * 80115 to 80137 are all defined, though 80124 is declared before 80122 and 80123.
         */
        public static final int errorCode80115 = 80115;
        public static final int errorCode80116 = 80116;
        public static final int errorCode80117 = 80117;
        public static final int errorCode80118 = 80118;
        public static final int errorCode80119 = 80119;
        public static final int errorCode80120 = 80120;
        public static final int errorCode80121 = 80121;
        public static final int errorCode80124 = 80124;
        public static final int errorCode80122 = 80122;
        public static final int errorCode80123 = 80123;
        public static final int errorCode80125 = 80125;
        public static final int errorCode80126 = 80126;
        public static final int errorCode80127 = 80127;
        public static final int errorCode80128 = 80128;
        public static final int errorCode80129 = 80129;
        public static final int errorCode80130 = 80130;
        public static final int errorCode80131 = 80131;
        public static final int errorCode80132 = 80132;
        public static final int errorCode80133 = 80133;
        public static final int errorCode80134 = 80134;
        public static final int errorCode80135 = 80135;
        public static final int errorCode80136 = 80136;
        public static final int errorCode80137 = 80137;
        /**
         * 85000 stands alone in its thousand; no other constant falls between 85000 and 85999.
         */
        public static final int errorCode85000 = 85000;
        public static final int errorCode81000 = 81000;
        public static final int errorCode81001 = 81001;
        /**
         * The 24000 group resumes here after 24003, then 24100 to 24105 and 24200 to 24202 follow;
         * numbers between these sub-blocks have no constant.
         */
        public static final int errorCode24004 = 24004;
        public static final int errorCode24005 = 24005;
        public static final int errorCode24100 = 24100;
        public static final int errorCode24101 = 24101;
        public static final int errorCode24102 = 24102;
        public static final int errorCode24103 = 24103;
        public static final int errorCode24104 = 24104;
        public static final int errorCode24105 = 24105;
        public static final int errorCode24200 = 24200;
        public static final int errorCode24201 = 24201;
        public static final int errorCode24202 = 24202;
        /**
         * Together with the block above, every value from 80100 to 80137 is defined.
         */
        public static final int errorCode80100 = 80100;
        public static final int errorCode80101 = 80101;
        public static final int errorCode80102 = 80102;
        public static final int errorCode80103 = 80103;
        public static final int errorCode80104 = 80104;
        public static final int errorCode80105 = 80105;
        public static final int errorCode80106 = 80106;
        public static final int errorCode80107 = 80107;
        public static final int errorCode80108 = 80108;
        public static final int errorCode80109 = 80109;
        public static final int errorCode80110 = 80110;
        public static final int errorCode80111 = 80111;
        public static final int errorCode80112 = 80112;
        public static final int errorCode80113 = 80113;
        public static final int errorCode80114 = 80114;
        /**
         * Joins the 81000 pair declared above, giving 81000 to 81003 contiguously.
         */
        public static final int errorCode81002 = 81002;
        public static final int errorCode81003 = 81003;
        /**
         * The last block; 82000 and 82001 are the only values in the 82000s.
         */
        public static final int errorCode82000 = 82000;
        public static final int errorCode82001 = 82001;
    }
}
