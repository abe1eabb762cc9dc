/*
 * Runtime-retained javax.inject qualifier that tells apart same-typed bindings marked with it.
 */
package com.garrimex.wssq.di.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface IbpsApiUrl {
}
