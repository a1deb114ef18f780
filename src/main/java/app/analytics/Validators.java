package app.analytics;

import android.util.Patterns;

/**
 * Input checks of the account forms.
 */
public class Validators {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least 6 characters.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6;
    }

    /**
     * At least 2 characters.
     */
    public static boolean isValidName(String name) {
        return name != null && name.length() >= 2;
    }
}
