/*
 * Carries a Data payload on top of Result: a string of ids plus flags and a default id that govern
 * whether and how a school bus choice is shown. Every field is a plain property with no checks, so
 * unset strings stay null and unset flags stay false.
 */
package com.talsatix.ttxcclub.result;

public class ResultAddPlan extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner, non-static class, so creating one directly needs an enclosing
     * ResultAddPlan instance.
     */
    public class Data {
        private String ids;// 课程ids
        private boolean showSchoolBus;
        private boolean showDialog;//是否显示选校车提示对话框
        private String defaultSelectedSchoolBusId;// 默认选中的教练校车Id
        private boolean mustSelectSchoolBus;

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public boolean isShowSchoolBus() {
            return showSchoolBus;
        }

        public void setShowSchoolBus(boolean showSchoolBus) {
            this.showSchoolBus = showSchoolBus;
        }

        public boolean isShowDialog() {
            return showDialog;
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public String getDefaultSelectedSchoolBusId() {
            return defaultSelectedSchoolBusId;
        }

        public void setDefaultSelectedSchoolBusId(String defaultSelectedSchoolBusId) {
            this.defaultSelectedSchoolBusId = defaultSelectedSchoolBusId;
        }

        public boolean isMustSelectSchoolBus() {
            return mustSelectSchoolBus;
        }

        public void setMustSelectSchoolBus(boolean mustSelectSchoolBus) {
            this.mustSelectSchoolBus = mustSelectSchoolBus;
        }
    }


}
