package skeleton.user;

import java.util.Objects;

/**
 * The logged-in user as the shop reports it: display name and user name.
 */
public class UserInfo {

    public String name;
    public String userName;

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UserInfo && Objects.equals(name, ((UserInfo) other).name)
            && Objects.equals(userName, ((UserInfo) other).userName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, userName);
    }
}
