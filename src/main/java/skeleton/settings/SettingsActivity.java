/*
 * Hosts the settings screen: it inflates the settings layout and installs its toolbar as the
 * action bar, with an up arrow and the settings title.
 */
package skeleton.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import main.Main;

import skeleton.lib.R;
import skeleton.misc.LocaleChooser;

public class SettingsActivity extends AppCompatActivity {

	public final LocaleChooser localeChooser = Main.get( LocaleChooser.class );

	@Override
	public void attachBaseContext( final Context newBase ) {
		// The base context is passed through the shared LocaleChooser here, before onCreate,
		// because Android lets the base context be attached only once.
		super.attachBaseContext( localeChooser.wrap( newBase ) );
	}

	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.settings_activity );
		final Toolbar toolbar = findViewById( R.id.toolbar );
		setSupportActionBar( toolbar );
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setTitle( R.string.settings_title );
	}
}
