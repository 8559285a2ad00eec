package main;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The welcome screen. Push and in-app messages stay locked while it is shown (OptA4SPushProvider).
 */
public class WelcomeActivity extends AppCompatActivity {
}
