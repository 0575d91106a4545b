/*
 * Monthly bill header holding the month, its income and its expenditure, all as non-null strings.
 */
package com.lormetra.xdoctor.bean.response

data class BillHeadBean(
        /**
         * 时间 月
         */
        val timeMonth: String,
        /**
         * 收入
         */
        val incomeMonth: String,
        /**
         * 支出
         */
        val expenditureMonth: String
)
