/*
 * Stand-in for the annotation library's marker that names a service implementation class.
 * It carries nothing; the app's own registry (app.startup.ServiceRegistry) reads it at run time.
 */
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
