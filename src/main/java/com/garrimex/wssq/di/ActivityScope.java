package com.garrimex.wssq.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 *  ActivityScope -- 在需要进行DI依赖的类上声明 @ActivityScope 注解
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
