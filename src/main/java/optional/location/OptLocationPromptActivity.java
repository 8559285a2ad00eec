package optional.location;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import main.Main;

import skeleton.lib.R;
import skeleton.misc.LocaleChooser;

/**
 * The location prompt: tells why the app asks for the device's location.
 */
public class OptLocationPromptActivity extends AppCompatActivity {

    public final LocaleChooser localeChooser = Main.get(LocaleChooser.class);

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(localeChooser.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.location_prompt_message);
        setContentView(message);
    }
}
