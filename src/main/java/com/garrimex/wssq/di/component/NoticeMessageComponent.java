/*
 * Declares an ActivityScope component depending on ApplicationComponent and using
 * NoticeMessageModule, with one method that injects a NoticeMessageFragment.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.NoticeMessageModule;
import com.garrimex.wssq.features.message.notice.NoticeMessageFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = NoticeMessageModule.class)
public interface NoticeMessageComponent {
    void inject(NoticeMessageFragment noticeMessageFragment);
}
