package mws.photography.stylishnamemaker.views.activites;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActAboutUsTest {

    @Test
    public void backButtonFinishes() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ActAboutUs.class);
        ActAboutUs activity = Robolectric.buildActivity(ActAboutUs.class, intent).setup().get();

        activity.getBinding().ivBack.performClick();

        assertTrue(activity.isFinishing());
    }
}
