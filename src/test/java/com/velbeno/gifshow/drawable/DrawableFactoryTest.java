/*
 * Checks the background that DrawableFactory.createRoundRectState builds from a colour resource
 * and a corner size. With only enabled set it shows one shape in that colour. Once pressed it
 * shows a two-layer drawable: the same colour underneath and a translucent black shade on top.
 */
package com.velbeno.gifshow.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

import com.velbeno.gifshow.resources.R;
import com.velbeno.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The drawable factory: the rounded button background the widgets use, at rest and pressed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawableFactoryTest {

    @Test
    public void roundRectStateIsTheColourAtRestAndShadedWhenPressed() {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        Drawable background = DrawableFactory.createRoundRectState(R.color.design_color_e2e2e2, 12);

        background.setState(new int[]{android.R.attr.state_enabled});
        // getCurrent gives the drawable the state list picked for the state just set. 0xFFE2E2E2
        // is the resource's colour at full alpha.
        assertEquals(0xFFE2E2E2, ((ShapeDrawable) background.getCurrent()).getPaint().getColor());

        background.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
        // Pressed must select a different drawable, a layer stack rather than a single shape.
        assertTrue(background.getCurrent() instanceof LayerDrawable);
        LayerDrawable pressed = (LayerDrawable) background.getCurrent();
        assertEquals(0xFFE2E2E2, ((ShapeDrawable) pressed.getDrawable(0)).getPaint().getColor());
        // An 8% black layer over it.
        assertEquals(0x14000000, ((ShapeDrawable) pressed.getDrawable(1)).getPaint().getColor());
    }
}
