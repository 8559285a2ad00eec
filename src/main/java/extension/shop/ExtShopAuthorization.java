package extension.shop;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import common.util.Strings;

import skeleton.config.AppConfig;
import skeleton.shop.ShopAuthorization;

/**
 * The shop's credentials from the app config ("shop.auth_user", "shop.auth_password"): they answer
 * the web view's HTTP auth requests, and with both set every load of a page on the shop's host
 * sends them as a basic Authorization header.
 */
public class ExtShopAuthorization implements ShopAuthorization {

    public final AppConfig appConfig;

    public ExtShopAuthorization(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String username = getUsername();
        String password = getPassword();
        if (Strings.isBlank(username) || Strings.isBlank(password))
            return headers;
        byte[] credentials = (username + ":" + password).getBytes(StandardCharsets.UTF_8);
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP));
        return headers;
    }

    @Override
    public String getPassword() {
        return appConfig.getString("shop.auth_password");
    }

    @Override
    public String getUsername() {
        return appConfig.getString("shop.auth_user");
    }
}
