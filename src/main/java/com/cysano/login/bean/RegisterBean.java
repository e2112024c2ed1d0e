package com.cysano.login.bean;

/**
 * Response of the registration, in the LoginBean envelope; ApiService declares it and nothing calls
 * the registration.
 */
public class RegisterBean {
}
