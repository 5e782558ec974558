/*
 * Declares an activity that adds no members to BaseActivity, inheriting all its behavior.
 */
package com.galvalio.smartpro3.activity

class APPInPurchaseActivity : BaseActivity() {
}
