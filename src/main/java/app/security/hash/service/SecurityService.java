/*
 * Security module implementation that the service registry creates through its annotation.
 */
package app.security.hash.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.security.core.base.security.hash.SecurityModule;

@ServiceImpl
public class SecurityService implements SecurityModule {
}
