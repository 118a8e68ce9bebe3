/*
 * Drives LuckyNumberShakerActivity through its real views under Robolectric: the range and
 * lucky-number pickers, the random switch, taps on the title text, and fake accelerometer events.
 * setUp adds a shadow accelerometer and then builds the activity, so a sensor already exists when
 * the activity resumes. checkDraw reads the shown draw as dash-separated numbers and checks its
 * shape. It returns the first six for membership checks. The tests cover defaults, range use,
 * clamping, persistence across a new activity, and shake handling.
 */
package net.prilelio.luckynumbershaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class LuckyNumberShakerActivityTest {

    private static final String PROMPT = "Tap or shake to draw";
    private ActivityController<LuckyNumberShakerActivity> controller;
    private LuckyNumberShakerActivity activity;
    private ShadowSensorManager sensors;
    private Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void setUp() {
        sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
        // Added before open() so the sensor is there when the activity resumes and looks for one.
        sensors.addSensor(accelerometer);
        open();
    }

    private void open() {
        controller = Robolectric.buildActivity(LuckyNumberShakerActivity.class).setup();
        activity = controller.get();
    }

    private NumberPicker picker(int id) {
        return (NumberPicker) activity.findViewById(id);
    }

    /** Sets a picker as a user's scroll does, which also fires its value-change listener. */
    private void scroll(int id, int value) {
        NumberPicker picker = picker(id);
        int oldValue = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, oldValue, value);
    }

    private Switch randomSwitch() {
        return (Switch) activity.findViewById(R.id.random_lucky_number);
    }

    private String shown() {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    /** Taps the result text and checks that seven distinct numbers within from..to are shown, the first six sorted. */
    private List<Integer> tap(int from, int to) {
        activity.findViewById(R.id.title_text).performClick();
        return checkDraw(from, to);
    }

    private List<Integer> checkDraw(int from, int to) {
        List<Integer> numbers = new ArrayList<>();
        for (String number : shown().split("-")) {
            numbers.add(Integer.valueOf(number));
        }
        // The set removes duplicates, so a size of 7 means seven distinct numbers.
        assertEquals(7, new HashSet<>(numbers).size());
        for (int i = 0; i < 7; i++) {
            assertTrue(numbers + " outside " + from + ".." + to, numbers.get(i) >= from && numbers.get(i) <= to);
            // The seventh number is exempt from the ascending check and is only checked for range
            // and distinctness.
            assertTrue(numbers.toString(), i == 0 || i == 6 || numbers.get(i - 1) < numbers.get(i));
        }
        // Only the six sorted numbers are returned, so the lucky-number tests require the lucky
        // number to be among them.
        return numbers.subList(0, 6);
    }

    private void shake(float... xs) {
        for (float x : xs) {
            // Only x varies; y is 0 and z stays at gravity. shake(0, 20, -20, 20) gives changes of
            // 20, 40 and 40, all above the threshold of 15.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 9.81f}).build());
        }
    }

    private Vibrator vibrator() {
        return activity.getSystemService(Vibrator.class);
    }

    @Test
    public void opensWithDefaultRangeAndALuckyNumberWithinIt() {
        assertEquals(1, picker(R.id.range_from).getValue());
        assertEquals(45, picker(R.id.range_to).getValue());
        int luckyNumber = picker(R.id.lucky_number).getValue();
        assertTrue(luckyNumber >= 0 && luckyNumber <= 45);
        assertEquals(PROMPT, shown());
    }

    @Test
    public void tapDrawsSevenNumbersWithTheLuckyNumber() {
        assertTrue(tap(1, 45).contains(picker(R.id.lucky_number).getValue()));
    }

    @Test
    public void pickedRangeIsUsedByTheNextDraw() {
        randomSwitch().setChecked(true);
        scroll(R.id.range_from, 10);
        scroll(R.id.range_to, 30);
        tap(10, 30);
    }

    @Test
    public void loweringTheUpperBoundClampsTheLuckyNumber() {
        // Set directly, without firing the listener, so only the following scroll of the upper
        // bound can clamp it from 40 to 30.
        picker(R.id.lucky_number).setValue(40);
        scroll(R.id.range_to, 30);
        assertEquals(30, picker(R.id.lucky_number).getValue());
        assertEquals(30, picker(R.id.lucky_number).getMaxValue());
    }

    @Test
    public void luckyNumberIsKeptWhenPickedAndDrawnWhenRandom() {
        // A picked value of 0 is allowed because the lucky picker can go down to 0, and with
        // random off a tap must keep it as the first shown number.
        picker(R.id.lucky_number).setValue(0);
        activity.findViewById(R.id.title_text).performClick();
        assertEquals(0, picker(R.id.lucky_number).getValue());
        assertTrue(shown().startsWith("0-"));

        // Drawn from 1..45, the lucky number can no longer be 0.
        randomSwitch().setChecked(true);
        assertTrue(tap(1, 45).contains(picker(R.id.lucky_number).getValue()));
    }

    @Test
    public void settingsAreRestoredByANewActivity() {
        scroll(R.id.range_from, 5);
        scroll(R.id.range_to, 20);
        randomSwitch().setChecked(true);
        picker(R.id.lucky_number).setValue(12);
        // Full teardown, so the values checked next can only come from saved settings and not from
        // the old instance.
        controller.pause().stop().destroy();

        open();
        assertEquals(5, picker(R.id.range_from).getValue());
        assertEquals(20, picker(R.id.range_to).getValue());
        assertTrue(randomSwitch().isChecked());
        assertEquals(12, picker(R.id.lucky_number).getValue());
        tap(5, 20);
    }

    @Test
    public void shakeVibratesAndDraws() {
        shake(0, 20, -20, 20);
        // A shake is expected to vibrate for 500 ms and leave a valid draw in 1..45 on screen.
        assertEquals(500, shadowOf(vibrator()).getMilliseconds());
        checkDraw(1, 45);
    }

    @Test
    public void restingPhoneDrawsNothing() {
        // Successive changes are 0, 0.5, 0.5, 0.5 and 0.5, far below 15, so nothing may vibrate or
        // change the prompt.
        shake(0, 0, 0.5f, 1, 0.5f, 0);
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertEquals(PROMPT, shown());
    }

    @Test
    public void pausedActivityIgnoresShakes() {
        // Once paused, the listener should be unregistered, so the same strong shake that draws in
        // shakeVibratesAndDraws must be ignored.
        controller.pause();
        shake(0, 20, -20, 20);
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertEquals(PROMPT, shown());
    }
}
