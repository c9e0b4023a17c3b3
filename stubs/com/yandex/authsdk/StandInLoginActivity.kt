/*
 * The sign-in SDK stand-in's login screen: one button signs in the test account and returns its
 * token; back returns nothing (cancelled).
 */
package com.yandex.authsdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button

class StandInLoginActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Sign-in SDK (stand-in)"
        setContentView(Button(this).apply {
            text = "Sign in as ${TEST_ACCOUNT.login}"
            setOnClickListener {
                setResult(RESULT_OK, Intent().putExtra(EXTRA_TOKEN, TEST_ACCOUNT.token))
                finish()
            }
        })
    }

    class Account(val login: String, val token: String)

    companion object {
        const val EXTRA_TOKEN = "stand_in_token"

        /** The one account that this stand-in signs in; the stand-in backend's Seed has it too. */
        val TEST_ACCOUNT = Account(login = "ivan@example.org", token = "token-ivan")
    }
}
