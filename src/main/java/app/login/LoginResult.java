package app.login;

import com.norvovia.common.model.User;
import com.norvovia.common.server.dto.LoginResponseDTO;

/**
 * The answer of an online login: the user the server sent and the whole login response.
 */
public class LoginResult {
    public final User user;
    public final LoginResponseDTO response;

    public LoginResult(User user, LoginResponseDTO response) {
        this.user = user;
        this.response = response;
    }
}
