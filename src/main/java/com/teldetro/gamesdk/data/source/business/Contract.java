/*
 * Namespace only: a final class with nested callback interfaces and no members of its own. Each
 * interface adds one success method to DataSourceCallback's onDataNotAvailable, so every
 * implementer handles both outcomes. The same simple name Contract exists in the order and payment
 * packages, so code using more than one must qualify them.
 */
package com.teldetro.gamesdk.data.source.business;

import com.teldetro.gamesdk.data.source.DataSourceCallback;
import com.teldetro.gamesdk.net.model.AnnouncementBean;
import com.teldetro.gamesdk.net.model.AnnouncementListBean;
import com.teldetro.gamesdk.net.model.BackupDomainUrlBean;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.BoxSymbolBean;
import com.teldetro.gamesdk.net.model.CheckBindPhoneBean;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.net.model.PayRecordBean;
import com.teldetro.gamesdk.net.model.PersonalCenterConfig;
import com.teldetro.gamesdk.net.model.SwitchPlatformBean;
import com.teldetro.gamesdk.net.model.VersionUpdateBean;
import com.teldetro.gamesdk.net.model.VipInfoBean;
import com.teldetro.gamesdk.net.model.VipRightsBean;

/**
 * Callbacks of {@link com.teldetro.gamesdk.source.business.BusinessDataSource}.
 */
public final class Contract {

    public interface GetDomainDataCallBack extends DataSourceCallback {
        void onLoadDomainDataSuccess(BackupDomainUrlBean bean);
    }

    /**
     * Its success method name differs from GetInitCallBack's onInitSuccess, so one class can
     * implement both without clashes.
     */
    public interface GetInitBeforeDataCallBack extends DataSourceCallback {
        void onInitBeforeDataLoad(InitBeforeBean bean);
    }

    public interface GetSimulatorCallBack extends DataSourceCallback {
        void onReportSuccess(BaseDataV2 data);
    }

    public interface GetInstallCallBack extends DataSourceCallback {
        void onInstallSuccess(BaseDataV2 data);
    }

    public interface GetUpdateDataCallBack extends DataSourceCallback {
        void onUpdateDataSuccess(VersionUpdateBean bean);
    }

    public interface GetInitCallBack extends DataSourceCallback {
        void onInitSuccess(InitBean bean);
    }

    /**
     * Success delivers the generic BaseDataV2, as the simulator and install callbacks also do,
     * rather than a dedicated bean.
     */
    public interface GetDataCommonCallBack extends DataSourceCallback {
        void onSuccess(BaseDataV2 data);
    }

    public interface GetRechargeRecordCallBack extends DataSourceCallback {
        void onRechargeRecordLoad(PayRecordBean bean);
    }

    public interface GetAnnouncementListCallback extends DataSourceCallback {
        void onAnnouncementListLoad(AnnouncementListBean bean);
    }

    public interface GetAnnouncementDialogCallback extends DataSourceCallback {
        void onAnnouncementDialogSuccess(AnnouncementBean bean);
    }

    public interface GetPersonalCenterConfigCallback extends DataSourceCallback {
        void onPersonalCenterConfigSuccess(PersonalCenterConfig config);
    }

    public interface GetVipInfoCallBack extends DataSourceCallback {
        void onVipInfoSuccess(VipInfoBean bean);
    }

    public interface GetVipRightsCallBack extends DataSourceCallback {
        void onVipRights(VipRightsBean bean);
    }

    public interface GetBindPhoneCallBack extends DataSourceCallback {
        void onBindPhoneData(CheckBindPhoneBean bean);
    }

    /**
     * Its success method shares the name onSuccess with GetDataCommonCallBack's and differs only
     * in parameter type. A class implementing both therefore carries two overloads.
     */
    public interface CloudBoxSymbolBack extends DataSourceCallback {
        void onSuccess(BoxSymbolBean bean);
    }

    /**
     * Receives the same SwitchPlatformBean type as the order package's pay-switch callback.
     */
    public interface GetLoginSwitchCallBack extends DataSourceCallback {
        void onLoginSwitch(SwitchPlatformBean bean);
    }
}
