package com.norvovia.read.login;

import java.security.cert.CertificateException;

/**
 * {@link CertificateException} signalling that validation of the certificate path and host failed.
 */
public class CertPathAndHostValidatorException extends CertificateException {}
