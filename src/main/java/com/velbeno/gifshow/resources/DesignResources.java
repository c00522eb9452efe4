package com.velbeno.gifshow.resources;

/**
 * The design palette's resource ids that the drawables use, taken from the generated R.
 */
public final class DesignResources {
    private DesignResources() {
    }

    public static final class Colors {
        public static final int design_color_e2e2e2 = R.color.design_color_e2e2e2;
        public static final int design_color_ffffff = R.color.design_color_ffffff;
        public static final int design_color_000000_alpha_8 = R.color.design_color_000000_alpha_8;

        private Colors() {
        }
    }
}
