package com.jk.module.base.module.pickercity;

import com.jk.module.db.model.BeanBankCount;
import com.welrotro.pldialog.PLDialogTips;

import app.bank.BankCountStore;
import app.prefs.LearnPrefs;

/**
 * Shown after a city is picked: the question counts of the new city's bank. The counts are kept
 * for the listeners of event 101, so they need not count again.
 */
public class CityDialog extends PLDialogTips {
    private BeanBankCount bankCount;

    public CityDialog(ActivityPickerCity activity) {
        super(activity);
        setTitle("切换城市");
    }

    public void setCity(String city) {
        bankCount = BankCountStore.loadBankCounts(LearnPrefs.getCarTypeEnum(), city);
        String count;
        if (LearnPrefs.getKmType() == 12) {
            count = "满分学习 共" + bankCount.getMfCount() + "题";
        } else {
            count = "科目一共" + bankCount.getKm1Count() + "题，科目四共" + bankCount.getKm4Count() + "题";
        }
        setContent("已切换至" + city + "题库\n" + count);
    }

    public BeanBankCount getBankCount() {
        return bankCount;
    }
}
