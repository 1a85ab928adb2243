/*
 * Drives the account page of the in-game user centre through Robolectric. Each test opens the menu
 * as a fresh player through the shared base steps, then taps views by their resource names. The
 * tests check what the player sees (toasts, masked texts, view visibility) and what requests the
 * stub server recorded. The phone test binds a number and then re-verifies it, the VIP test reads
 * each right's status cell, and the delete test runs the two-step cancellation and logout. The
 * hide test registers an accelerometer first so that the flip-to-show feature can start.
 */
package com.teldetro.gamesdk.internal.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.utils.TurnHideSensorUtils;
import com.teldetro.sdk.NofSDK;
import com.telrirex.TestSteps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The user centre's account page: phone, VIP, hiding the ball, deleting the account. */
public class AccountCentreTest extends UserCentreBase {

    /**
     * Binding runs twice: first a fresh number is bound, then the same number is re-verified,
     * which leads to an empty bind page for a new number.
     */
    @Test
    public void bindsANewPhoneThenVerifiesIt() throws Exception {
        final Dialog menu = openMenu("phoneplayer");
        click(menu, "tanwan_tv_phone");
        type(menu, "tanwan_et_phone", "13811112222");
        click(menu, "tanwan_tv_get_code");
        // Passing null as the previous code accepts the first SMS the stub server records for this
        // number.
        String code = smsCode("13811112222", null);
        type(menu, "tanwan_et_verify_code", code);
        click(menu, "tanwan_btn_ok");
        // The page shows the bound number masked to its first three and last four digits, so
        // 13811112222 becomes 138****2222.
        waitForText(menu, "更换手机（138****2222）");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        click(menu, "tanwan_tv_phone");
        assertEquals("138****2222", ((TextView) TestSteps.view(menu, "tanwan_et_phone")).getText().toString());
        click(menu, "tanwan_tv_get_code");
        // The first code is passed as the previous one, so smsCode waits for a second, different
        // SMS instead of returning the old code.
        type(menu, "tanwan_et_verify_code", smsCode("13811112222", code));
        click(menu, "tanwan_btn_ok");
        waitFor("the bind page for a new number", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The service view being gone and the phone field being empty together mark the
                // bind page for a new number rather than the verify page.
                return TestSteps.view(menu, "tanwan_tv_service") == null
                        && ((TextView) TestSteps.view(menu, "tanwan_et_phone")).getText().length() == 0;
            }
        });
    }

    @Test
    public void vipGridMarksUnlockedRights() throws Exception {
        Dialog menu = openMenu("vipplayer");
        click(menu, "tanwan_tv_vip");
        waitForText(menu, "专属客服");
        // Each right's status is read from the cell that holds its title; see status below.
        assertEquals("已解锁", status(menu, "专属客服"));
        assertEquals("生日当月领取", status(menu, "生日礼包"));
    }

    @Test
    public void deleteAccountSubmitsRealNameAndLogsOut() throws Exception {
        Dialog menu = openMenu("leavingplayer");
        click(menu, "tanwan_tv_delete_account");
        waitForText(menu, "注销账号");
        // The warning text must show before the first OK tap, which moves on to the real-name
        // form.
        waitForText(menu, "注销后账号数据将被删除且无法恢复。");
        click(menu, "tanwan_btn_ok");
        type(menu, "tanwan_et_real_name", "张三");
        type(menu, "tanwan_et_id_card", "110101199001011234");
        click(menu, "tanwan_btn_delete_account");
        Dialog done = waitForDialogWith("注销申请已提交，15天内重新登录可撤销。");
        // The real name typed into the form reaches the server as the truename parameter of the
        // first cancellation request.
        assertEquals("张三", sServer.requests("/v2022/user/cancel_submit_v2").get(0).params.get("truename"));
        // Tapping the confirm dialog's button starts the logout; the wait ends only when the SDK
        // holds no user and the server has seen a log_out request.
        click(done, "tanwan_tv_dialog_lift");
        waitFor("the logout", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NofSDK.getInstance().getUser() == null && !sServer.requests("/v2022/log_out").isEmpty();
            }
        });
    }

    @Test
    public void hideSwitchTurnsTheFlipSensorOnAndOff() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager lists no sensors by default; without this accelerometer the
        // hide switch only toasts that the device lacks the feature, as MenuTabsTest checks.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Dialog menu = openMenu("hidingplayer");
        View ball = TestSteps.view(NofFloatView.getInstance().getContentView(), "img_floatwindows");
        click(menu, "tanwan_tv_hide_float");
        click(menu, "tanwan_btn_start_hide");
        assertEquals("开启隐藏悬浮球功能", ShadowToast.getTextOfLatestToast());
        // Turning the switch on registers the flip listener singleton and hides the ball at once.
        assertTrue(shadowOf(sensors).hasListener(TurnHideSensorUtils.getInstance()));
        assertEquals(View.INVISIBLE, ball.getVisibility());
        // Gravity of 9.8 on the z axis with none on x or y is what an accelerometer reports for a
        // device lying face up, which makes the ball visible again.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0f, 0f, 9.8f}).build());
        assertEquals("turned face up, the ball shows", View.VISIBLE, ball.getVisibility());

        // A second tap on the same button turns the feature off and unregisters the listener.
        click(menu, "tanwan_btn_start_hide");
        assertEquals("关闭隐藏悬浮球功能", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(sensors).hasListener(TurnHideSensorUtils.getInstance()));
    }

    private static String status(Dialog menu, String title) {
        // The title text and its status view must share a direct parent, the grid item; the status
        // is looked up only inside that item so another right's status is never picked up.
        View item = (View) findText(menu.getWindow().getDecorView(), title).getParent();
        return ((TextView) TestSteps.view(item, "tanwan_tv_status")).getText().toString();
    }
}
