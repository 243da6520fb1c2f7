/*
 * Read-only model of the credit report list. data holds one DataBean per record. Each record
 * exposes the requester name, the status code, and the token, tai and lid strings as stored,
 * through getters only.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

import java.util.List;

/**
 * 征信报告列表（zhanlist）的返回。字段名即服务器的键名
 */
public class CreditReportJavaBean extends BaseInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;//查询人
        private String code;//查询状态
        private String token;
        private String tai;
        private String lid;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getToken() {
            return token;
        }

        public String getTai() {
            return tai;
        }

        public String getLid() {
            return lid;
        }
    }
}
