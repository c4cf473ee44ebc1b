/*
 * Serializable bean carrying four Boolean requirement flags and an Integer minimum length, each
 * null until set. It only stores these values and checks no password itself.
 */
package com.norvovia.read.server.dto;

import java.io.Serializable;

public class PasswordPolicyDTO implements Serializable {
  private Boolean digitRequired;
  private Boolean lowerCaseLetterRequired;
  private Integer minimumLength;
  private Boolean specialCharacterRequired;
  private Boolean upperCaseLetterRequired;

  public PasswordPolicyDTO() {
  }

  /**
   * There is no range check: zero, a negative number or null is stored and returned unchanged.
   */
  public Integer getMinimumLength() {
    return minimumLength;
  }

  /**
   * Returns the Boolean wrapper, not a boolean, so an unset flag gives null, and using that result
   * directly in a condition throws NullPointerException.
   */
  public Boolean isDigitRequired() {
    return digitRequired;
  }

  public Boolean isLowerCaseLetterRequired() {
    return lowerCaseLetterRequired;
  }

  public Boolean isSpecialCharacterRequired() {
    return specialCharacterRequired;
  }

  public Boolean isUpperCaseLetterRequired() {
    return upperCaseLetterRequired;
  }

  public void setDigitRequired(final Boolean digitRequired) {
    this.digitRequired = digitRequired;
  }

  public void setLowerCaseLetterRequired(final Boolean lowerCaseLetterRequired) {
    this.lowerCaseLetterRequired = lowerCaseLetterRequired;
  }

  public void setMinimumLength(final Integer minimumLength) {
    this.minimumLength = minimumLength;
  }

  public void setSpecialCharacterRequired(final Boolean specialCharacterRequired) {
    this.specialCharacterRequired = specialCharacterRequired;
  }

  public void setUpperCaseLetterRequired(final Boolean upperCaseLetterRequired) {
    this.upperCaseLetterRequired = upperCaseLetterRequired;
  }
}
