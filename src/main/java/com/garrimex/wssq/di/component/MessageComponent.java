/*
 * Declares an ActivityScope component depending on ApplicationComponent with MessageModule, whose
 * single method injects a MessageFragment.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.MessageModule;
import com.garrimex.wssq.features.message.MessageFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class,modules = MessageModule.class)
public interface MessageComponent {

    void inject(MessageFragment messageFragment);

}
