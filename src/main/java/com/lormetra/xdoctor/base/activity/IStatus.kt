/*
 * Status bar hook; BaseBarActivity calls it at the end of onCreate.
 */
package com.lormetra.xdoctor.base.activity

interface IStatus {
    fun setStatusBar()
}
