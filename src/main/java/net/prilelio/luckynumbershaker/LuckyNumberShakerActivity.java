/*
 * Draws a row of distinct numbers from a user-chosen range whenever nextResult is called or the
 * device is shaken. Two pickers set the inclusive bounds held in from and to, and a third holds
 * the lucky number, which is always part of the row. A switch decides whether that lucky number is
 * drawn fresh, or kept and fed into the shared randomizer as a special number. Range, switch state
 * and lucky number go into the activity's private preferences on pause and are read back in
 * onCreate and on resume.
 */
package net.prilelio.luckynumbershaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.prilelio.luckynumbershaker.device.ShakeListener;
import net.prilelio.luckynumbershaker.domain.CombinedRandomizer;

public class LuckyNumberShakerActivity extends AppCompatActivity {

    /**
     * Static, so its state, including any special number fed in, is shared by every instance of
     * this activity and lasts across recreation within the process.
     */
    private static final CombinedRandomizer randomizer = new CombinedRandomizer();

    private static final String LUCKY_NUMBER_FROM_KEY = "lucky_number_from", LUCKY_NUMBER_TO_KEY = "lucky_number_to", RANDOM_LUCKY_NUMBER_KEY = "random_lucky_number", LUCKY_NUMBER_KEY = "lucky_number";
    private ShakeListener shakeListener;
    /**
     * Inclusive bounds passed to every draw; they stay at 1..45 until saved preferences or the
     * pickers change them.
     */
    private int from = 1, to = 45;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_number_shaker);
        // Restoring before initViews makes the pickers start at the saved from and to.
        restorePreferences();
        initViews();

        // ShakeListener initialisieren
        final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The listener is started in onResume and stopped in onPause; each shake vibrates for 500
        // ms and then draws a new row.
        shakeListener = new ShakeListener(this);
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake()
            {
                vibe.vibrate(500);
                // nextResult never reads its View, so null is enough here.
                nextResult(null);
            }
        });
    }

    private void initViews() {
        NumberPicker fromNumberPicker = (NumberPicker) findViewById(R.id.range_from);
        fromNumberPicker.setMinValue(0);
        fromNumberPicker.setMaxValue(99);
        fromNumberPicker.setValue(from);
        // Keeps focus off the picker's inner text field, so the value is not typed in through the
        // keyboard.
        fromNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        fromNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                from = newVal;
            }
        });
        NumberPicker toNumberPicker = (NumberPicker) findViewById(R.id.range_to);
        toNumberPicker.setMinValue(0);
        toNumberPicker.setMaxValue(99);
        toNumberPicker.setValue(to);
        toNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        toNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                to = newVal;
                NumberPicker luckyNumberPicker = (NumberPicker) findViewById(R.id.lucky_number);
                // The lucky number may not exceed the upper bound: the third picker's maximum
                // follows to, and a larger value is pulled down, e.g. lucky 40 with to set to 30
                // becomes 30.
                luckyNumberPicker.setMaxValue(newVal);
                if (luckyNumberPicker.getValue() > newVal) {
                    luckyNumberPicker.setValue(newVal);
                }
            }
        });
        NumberPicker luckyNumberPicker = (NumberPicker) findViewById(R.id.lucky_number);
        luckyNumberPicker.setMinValue(0);
        luckyNumberPicker.setMaxValue(to);
        // Starts at a random value in from..to; onResume runs after onCreate and calls
        // restorePreferences again, so a saved lucky number replaces it.
        luckyNumberPicker.setValue(generateRandomNumber(new ArrayList<>()));
        luckyNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public void nextResult(View view) {
        List<Integer> numbers = new ArrayList<>();
        // Drawn on every call, even when the switch is off and the value goes unused, so each call
        // advances the randomizer.
        int randomNumber = randomizer.getNextValue(from, to);
        NumberPicker luckyNumberPicker = (NumberPicker) findViewById(R.id.lucky_number);
        int luckyNumber = luckyNumberPicker.getValue();
        if (getLuckyNumberRandomSwitch().isChecked()) {
            luckyNumber = randomNumber;
        } else {
            // With the switch off, the chosen number is kept and steps each XOR-shift generator
            // that many times, so the pick shifts later draws.
            randomizer.setSpecialNumber(luckyNumber);
        }
        luckyNumberPicker.setValue(luckyNumber);
        numbers.add(luckyNumber);
        int amountOfNumbers = 5;
        // Each value is redrawn until it differs from all in the list, giving six distinct
        // numbers; from..to must hold at least seven values, or a draw here or below never ends.
        for (int i = 0; i < amountOfNumbers; i++) {
            numbers.add(generateRandomNumber(numbers));
        }
        Collections.sort(numbers);
        StringBuilder newResult = new StringBuilder();
        for (int i = 0; i <= amountOfNumbers; i++) {
            newResult.append(numbers.get(i)).append("-");
        }
        // The list holds six entries here, so the else branch runs: a seventh value, distinct from
        // the six, follows the last dash unsorted, e.g. 3-12-17-25-31-44-8.
        if (numbers.size() == (amountOfNumbers + 2)) {
            newResult.append(numbers.get(amountOfNumbers + 1));
        } else {
            newResult.append(generateRandomNumber(numbers));
        }
        TextView outputText = (TextView) findViewById(R.id.title_text);
        outputText.setText(newResult.toString());
    }

    private Switch getLuckyNumberRandomSwitch() {
        return (Switch) findViewById(R.id.random_lucky_number);
    }

    /**
     * Repeats draws until the value is not in numbers; an empty list accepts the first draw.
     */
    private int generateRandomNumber(List<Integer> numbers) {
        int result;
        do {
            result = randomizer.getNextValue(from, to);
        } while (numbers.contains(result));
        return result;
    }

    @Override
    public void onResume() {
        restorePreferences();
        shakeListener.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        storePreferences();
        shakeListener.pause();
        super.onPause();
    }

    private void storePreferences() {
        SharedPreferences.Editor preferencesEditor = getPreferences(MODE_PRIVATE).edit();
        preferencesEditor.putInt(LUCKY_NUMBER_FROM_KEY, from);
        preferencesEditor.putInt(LUCKY_NUMBER_TO_KEY, to);
        preferencesEditor.putBoolean(RANDOM_LUCKY_NUMBER_KEY, getLuckyNumberRandomSwitch().isChecked());
        preferencesEditor.putInt(LUCKY_NUMBER_KEY, ((NumberPicker) findViewById(R.id.lucky_number)).getValue());
        // commit writes synchronously, so the values are stored before onPause returns.
        preferencesEditor.commit();
    }

    private void restorePreferences() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // Each key is read only if present, so on first start the defaults and the layout's switch
        // state stay in place.
        if (preferences.contains(LUCKY_NUMBER_FROM_KEY)) {
            from = preferences.getInt(LUCKY_NUMBER_FROM_KEY, from);
        }
        if (preferences.contains(LUCKY_NUMBER_TO_KEY)) {
            to = preferences.getInt(LUCKY_NUMBER_TO_KEY, to);
        }
        if (preferences.contains(RANDOM_LUCKY_NUMBER_KEY)) {
            getLuckyNumberRandomSwitch().setChecked(preferences.getBoolean(RANDOM_LUCKY_NUMBER_KEY, true));
        }
        if (preferences.contains(LUCKY_NUMBER_KEY)) {
            NumberPicker luckyNumberPicker = (NumberPicker) findViewById(R.id.lucky_number);
            luckyNumberPicker.setValue(preferences.getInt(LUCKY_NUMBER_KEY, luckyNumberPicker.getValue()));
        }
    }
}
