/*
 * Sign-in screen. Email and password (submit, or the keyboard's done key) run EmailSignInJob; the
 * Google button runs GoogleSignInCoroutine through Credential Manager. Both sign in on
 * FirebaseAuth, return RESULT_OK and finish; a failure shows its message and the screen stays.
 * Started with extra_required (a screen that needs a signed-in user), back leaves the app.
 */
package com.privavel.reelcast

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.a0_2
import androidx.appcompat.app.n_2
import androidx.lifecycle.lifecycleScope
import app.ui.AuthClickListener
import app.ui.AuthEditorActionListener
import app.ui.EmailSignInJob
import app.ui.MultiCallback
import app.ui.SubmitFocusListener
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

class AuthActivity : n_2() {
    lateinit var auth: FirebaseAuth
    lateinit var submitButton: MaterialButton
    private lateinit var emailInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var googleButton: MaterialButton
    private lateinit var loadingView: ProgressBar
    private lateinit var errorText: TextView
    private var required = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        auth = FirebaseAuth.getInstance()
        required = intent.getBooleanExtra("extra_required", false)
        emailInput = findViewById<EditText>(R.id.edt_auth_email)!!
        passwordInput = findViewById<EditText>(R.id.edt_auth_password)!!
        submitButton = findViewById<MaterialButton>(R.id.btn_auth_submit)!!
        googleButton = findViewById<MaterialButton>(R.id.btn_auth_google)!!
        loadingView = findViewById<ProgressBar>(R.id.progress_auth)!!
        errorText = findViewById<TextView>(R.id.tv_auth_error)!!

        submitButton.setOnClickListener(AuthClickListener(this, 1))
        submitButton.onFocusChangeListener = SubmitFocusListener(this, (3 * resources.displayMetrics.density).toInt())
        googleButton.setOnClickListener(AuthClickListener(this, 2))
        passwordInput.setOnEditorActionListener(AuthEditorActionListener(this))
        if (required) {
            // Back on a required sign-in leaves the app (MultiCallback kind 0).
            onBackPressedDispatcher.addCallback(this, a0_2(object : c8.l_2 {
                override fun invoke(p1: Any?): Any? = MultiCallback(0, this@AuthActivity).invoke(p1)
            }, 0))
        }
    }

    fun submit() {
        val email = emailInput.text.toString().trim()
        val password = passwordInput.text.toString()
        if (email.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.auth_fields_required))
            return
        }
        setLoading(true)
        lifecycleScope.launch { EmailSignInJob(this@AuthActivity, email, password).run() }
    }

    fun setLoading(loading: Boolean) {
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        submitButton.isEnabled = !loading
        googleButton.isEnabled = !loading
        if (loading) {
            errorText.visibility = View.GONE
        }
    }

    fun showError(message: String) {
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }


    companion object {
        /** Companion marker that EditorActionListener case 1 reads and drops. */
        const val defaultValue = 0
    }
}
