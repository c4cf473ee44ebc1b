package app.adapter;

import com.norvovia.common.enums.Permissions;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's permissions: one list, made on first use, read under both names.
 */
public final class UserPermissions {

    public static UserPermissions instance;

    public final List<Permissions> permissions = new ArrayList<>();

    public final List<Permissions> grantedPermissions = permissions;

    public static UserPermissions getInstance() {
        UserPermissions current = instance;
        if (current == null) {
            current = new UserPermissions();
            instance = current;
        }
        return current;
    }
}
