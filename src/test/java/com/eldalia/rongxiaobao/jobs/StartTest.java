package com.eldalia.rongxiaobao.jobs;

import com.eldalia.rongxiaobao.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** J1: MainActivity opens on 资讯; a tab past it without a token opens the login screen. */
    @Test
    public void opensOnNewsAndAsksForLoginOnOtherTabs() {
        Driver d = Driver.launch().idle();
        assertEquals("MainActivity", d.top().getClass().getSimpleName());
        assertTrue(d.screen().contains("tv_title: 资讯"));
        d.tap("main_record");
        assertEquals("LoginItActivity", d.top().getClass().getSimpleName());
    }
}
