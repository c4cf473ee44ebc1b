package com.norvovia.common.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * User class used to access and manipulate users and their permissions
 * 
 */
public class User implements DbObject, Serializable
{
	/**
	 * SerialID for object serialization
	 */
	private static final long serialVersionUID = 3L;

	/**
	 * Enum for user roles.
	 */
	public enum Role
	{
		READER, ROUTE_MANAGER, ADMIN, SERVICE, GATEWAY, SYSTEM_ADMIN
	}
	
	/**
	 * User statuses
	 */
	public enum Status
	{
		SUSPENDED, ACTIVE
	}
	
	/**
	 * LoginType represents login method to be used for authentication and/or authorization
	 */
	public enum LoginType
	{
		DEFAULT, AZURE
	}
	
	/**
	 * User ID
	 */
	private Integer id;
	
	/**
	 * User name
	 */
	private String login;
	
	/**
	 * User password
	 */
	private String password;
	
	/**
	 * User role
	 */
	private Role role;
	
	/**
	 * Password salt of the user
	 */
	private String salt;
	
	/**
	 * Email of the user
	 */
	private String email;

	/**
	 * User status
	 */
	private Status status;
	
	/**
	 * User password timestamp being the time the password was created.
	 */
	private Long passwordCreatedDate;
	
	/**
	 * Permissions management
	 */
	private Integer permissions;
	
	/**
	 * Flag indicating whether the user's password must be changed
	 */
	private boolean passwordChangeRequired;
	
	/**
	 * OTP (One-Time-Password) secret
	 */
	private String otpSecret;
	
	/**
	 * HOTP counter value
	 */
	private Integer hotpCounter;
	
	/**
	 * Indicates if the login with OTP code is HOTP
	 */
	private boolean hotp;
	
	/**
	 * Indicates if the login with OTP code is TOTP
	 */
	private boolean totp;
	
	/**
	 * timestamp when last deauthenticated
	 */
	private Long lastDeauthenticated;
	
	/**
	 * Login type/method
	 */
	private LoginType loginType;
	
	/**
	 * Tenant for the user
	 */
	private String tenant;
	
	/**
	 * Leaves permissions and loginType null, unlike the field constructor, which sets permissions
	 * to 0; isDefaultLoginType() is then false.
	 */
	public User()
	{

	}
	
	/**
	 * Constructor which does not set last deauthentication time and uses the default login type
	 * 
	 * @param id id of the user
	 * @param login login name of the user, this is used for access
	 * @param password user password
	 * @param salt user password salt
	 * @param role user role
	 * @param email user email
	 * @param status user status
	 * @param passwordCreatedDate password created date
	 * @param passwordChangeRequired indicator flag that user is required to change password
	 * @param otpSecret OTP secret value
	 * @param hotpCounter OTP counter value
	 * @param hotp Flag for HOTP
	 * @param totp Flag for TOTP
	 */
	public User(Integer id, String login, String password, String salt, Role role, String email, Status status,
			Long passwordCreatedDate, boolean passwordChangeRequired, String otpSecret, Integer hotpCounter,
			boolean hotp, boolean totp)
	{
		// Passes a null last-deauthentication time, so the user gets LoginType.DEFAULT and a null
		// tenant.
		this(id, login, password, salt, role, email, status, passwordCreatedDate, passwordChangeRequired, otpSecret, hotpCounter, hotp, totp, null);
	}
	
	
	/**
	 * Constructor which does not set value of tenant and uses the default login type
	 * 
	 * @param id id of the user
	 * @param login login name of the user, this is used for access
	 * @param password user password
	 * @param salt user password salt
	 * @param role user role
	 * @param email user email
	 * @param status user status
	 * @param passwordCreatedDate password created date
	 * @param passwordChangeRequired indicator flag that user is required to change password
	 * @param otpSecret OTP secret value
	 * @param hotpCounter OTP counter value
	 * @param hotp Flag for HOTP
	 * @param totp Flag for TOTP
	 * @param lastDeauthenticated timestamp when last deauthenticated
	 */
	public User(Integer id, String login, String password, String salt, Role role, String email, Status status,
			Long passwordCreatedDate, boolean passwordChangeRequired, String otpSecret, Integer hotpCounter,
			boolean hotp, boolean totp, Long lastDeauthenticated)
	{
		// Fixes the login type to DEFAULT and the tenant to null; only the full constructor can
		// set either.
		this(id, login, password, salt, role, email, status, passwordCreatedDate, passwordChangeRequired, otpSecret, hotpCounter, hotp, totp, lastDeauthenticated, LoginType.DEFAULT, null);
	}
	
	
	/**
	 * Constructor which sets value of tenant
	 * 
	 * @param id id of the user
	 * @param login login name of the user, this is used for access
	 * @param password user password
	 * @param salt user password salt
	 * @param role user role
	 * @param email user email
	 * @param status user status
	 * @param passwordCreatedDate password created date
	 * @param passwordChangeRequired indicator flag that user is required to change password
	 * @param otpSecret OTP secret value
	 * @param hotpCounter OTP counter value
	 * @param hotp Flag for HOTP
	 * @param totp Flag for TOTP
	 * @param lastDeauthenticated timestamp when last deauthenticated
	 * @param loginType Login method for user
	 * @param tenant user tenant
	 */
	public User(Integer id, String login, String password, String salt, Role role, String email, Status status,
			Long passwordCreatedDate, boolean passwordChangeRequired, String otpSecret, Integer hotpCounter,
			boolean hotp, boolean totp, Long lastDeauthenticated, LoginType loginType, String tenant)
	{
		this.id = id;
		this.login = login;
		this.password = password;
		this.salt = salt;
		this.role = role;
		this.email = email;
		this.status = status;
		this.setPasswordCreatedDate(passwordCreatedDate);
		// Permissions always start at 0 here because no constructor argument carries them; use
		// setPermissions() afterwards.
		this.permissions = 0;
		this.passwordChangeRequired = passwordChangeRequired;
		this.otpSecret = otpSecret;
		this.hotpCounter =  hotpCounter;
		this.hotp = hotp;
		this.totp = totp;
		this.setLastDeauthenticated(lastDeauthenticated);
		// Stored as given, so passing null makes isDefaultLoginType() return false.
		this.setLoginType(loginType);
		this.tenant = tenant;
	}
	/**
	 * Constructor to make an user from the existing user instance
	 *
	 * @param user user
	 */
	public User(User user)
	{
		// Field values are copied by reference. Because getPassword() turns null into "", a source
		// with a null password yields a copy holding "", and the two are then not equal.
		this.id = user.getId();
		this.login = user.getLogin();
		this.password = user.getPassword();
		this.salt = user.getSalt();
		this.role = user.getRole();
		this.email = user.getEmail();
		this.status = user.getStatus();
		this.setPasswordCreatedDate(user.getPasswordCreatedDate());
		// A null permissions value is copied as null, not reset to 0.
		this.setPermissions(user.getPermissions());
		this.setPasswordChangeRequired(user.getPasswordChangeRequired());
		this.setOtpSecret(user.getOtpSecret());
		this.setHotpCounter(user.getHotpCounter());
		this.setHotp(user.isHotp());
		this.setTotp(user.isTotp());
		this.setLastDeauthenticated(user.getLastDeauthenticated());
		this.setLoginType(user.getLoginType());
		this.setTenant(user.getTenant());
	}
	
	/**
	 * Covers the same fields as hashCode(). Keep the two in step. lastDeauthenticated and
	 * loginType are left out of both, so users differing only in these compare equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		
		User user = (User) o;
		
		// The primitive flags are checked first because they are the cheapest to compare.
		if (passwordChangeRequired != user.passwordChangeRequired || hotp != user.hotp || totp != user.totp)
		{
			return false;
		}
		
		// Reads the fields directly, so a null password and "" differ here even though
		// getPassword() reports both as "".
		if (!Objects.equals(id, user.id) || !Objects.equals(login, user.login)
				|| !Objects.equals(password, user.password) || !Objects.equals(salt, user.salt)
				|| role != user.role || !Objects.equals(email, user.email) || status != user.status
				|| !Objects.equals(passwordCreatedDate, user.passwordCreatedDate)
				|| !Objects.equals(permissions, user.permissions) || !Objects.equals(otpSecret, user.otpSecret)
				|| !Objects.equals(hotpCounter, user.hotpCounter) || !Objects.equals(tenant,  user.tenant))
		{
			return false;
		}
		
		return true;
	}
	
	public String getEmail()
	{
		return email;
	}
	
	public Integer getHotpCounter()
	{
		return hotpCounter;
	}
	
	
	public Integer getId()
	{
		return id;
	}
	
	/**
	 * @return timestamp user was last deauthenticated
	 */
	public Long getLastDeauthenticated()
	{
		return lastDeauthenticated;
	}
	public String getLogin()
	{
		return login;
	}
	/**
	 * @return the loginType
	 */
	public LoginType getLoginType()
	{
		return loginType;
	}
	
	
	public String getOtpSecret()
	{
		return otpSecret;
	}
	
	public String getPassword()
	{
		// Never returns null; a missing password reads as the empty string.
		return password == null ? "" : password;
	}
	
	public boolean getPasswordChangeRequired()
	{
		return passwordChangeRequired;
	}
	
	public Long getPasswordCreatedDate()
	{
		return passwordCreatedDate;
	}
	
	public Integer getPermissions()
	{
		return permissions;
	}
	
	public Role getRole()
	{
		return role;
	}
	
	public String getSalt()
	{
		return salt;
	}
	
	public Status getStatus()
	{
		return status;
	}
	
	/**
	 * @return tenant of user
	 */
	public String getTenant()
	{
		return tenant;
	}
	
	
	/**
	 * Built from mutable fields, so changing a user after adding it to a hash-based set or map key
	 * makes it unfindable.
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(id, login, password, salt, role, email, status, passwordCreatedDate, permissions,
				passwordChangeRequired, otpSecret, hotpCounter, hotp, totp, tenant);
	}
	
	/**
	 * @return true if the user uses the default login type
	 */
	public boolean isDefaultLoginType()
	{
		// A null login type counts as not default.
		return loginType == LoginType.DEFAULT;
	}
	
	public boolean isHotp()
	{
		return hotp;
	}
	
	public boolean isTotp()
	{
		return totp;
	}
	
	public void setEmail(String email)
	{
		this.email = email;
	}
	
	public void setHotp(boolean hotp)
	{
		this.hotp = hotp;
	}
	
	public void setHotpCounter(Integer hotpCounter)
	{
		this.hotpCounter = hotpCounter;
	}
	
	
	public void setId(Integer id)
	{
		this.id = id;
	}
	
	/**
	 * @param lastDeauthenticated timestamp when last deauthenticated
	 */
	public void setLastDeauthenticated(Long lastDeauthenticated)
	{
		this.lastDeauthenticated = lastDeauthenticated;
	}
	public void setLogin(String login)
	{
		this.login = login;
	}
	/**
	 * @param loginType the loginType to set
	 */
	public void setLoginType(LoginType loginType)
	{
		this.loginType = loginType;
	}
	
	public void setOtpSecret(String otpSecret)
	{
		this.otpSecret = otpSecret;
	}
	
	public void setPassword(String password)
	{
		this.password = password;
	}
	
	public void setPasswordChangeRequired(boolean passwordChangeRequired)
	{
		this.passwordChangeRequired = passwordChangeRequired;
	}
	
	public void setPasswordCreatedDate(Long passwordCreatedDate)
	{
		this.passwordCreatedDate = passwordCreatedDate;
	}
	
	public void setPermissions(Integer permissions)
	{
		this.permissions = permissions;
	}
	
	public void setRole(Role role)
	{
		this.role = role;
	}
	
	public void setSalt(String salt)
	{
		this.salt = salt;
	}
	
	public void setStatus(Status status)
	{
		this.status = status;
	}
	
	/**
	 * @param tenant tenant of user
	 */
	public void setTenant(String tenant)
	{
		this.tenant = tenant;
	}
	
	
	public void setTotp(boolean totp)
	{
		this.totp = totp;
	}
	
	@Override
	public String toString()
	{
		// Returns only the login, which may be null.
		return login;
	}
}
