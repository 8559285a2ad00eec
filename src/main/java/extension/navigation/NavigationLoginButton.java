package extension.navigation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import main.Main;
import skeleton.navigation.NavigationLoggedOutHeaderLogic;

/**
 * The login button of the logged-out drawer header: a click goes to NavigationLoggedOutHeaderLogic.
 */
public class NavigationLoginButton extends AppCompatButton {

    public NavigationLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> Main.get(NavigationLoggedOutHeaderLogic.class).onLoginClick());
    }
}
