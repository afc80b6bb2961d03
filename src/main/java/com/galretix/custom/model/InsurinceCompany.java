/*
 * Holds a parsed insurance-company list: getData returns the Company entries, and each entry
 * exposes only a name and a code, with no setters.
 */
package com.galretix.custom.model;

import java.util.List;

/**
 * 保险公司列表的返回，data 为公司
 */
public class InsurinceCompany {
    private List<Company> data;

    public List<Company> getData() {
        return data;
    }

    /** 保险公司：名称与代码 */
    public static class Company {
        private String insName;
        private String insCode;

        public String getInsName() {
            return insName;
        }

        public String getInsCode() {
            return insCode;
        }
    }
}
