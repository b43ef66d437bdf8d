package com.pririmex.example

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.pririmex.expsdk.core.Pririmex

/**
 * The screen of a would-be shop app that hosts the SDK: it starts the SDK with its key, sets a custom property,
 * reports its screen, and reports the custom event "checkout_completed" when the user checks out.
 */
class ExampleHostActivity : AppCompatActivity() {
    lateinit var checkoutButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        Pririmex.initialize(SDK_KEY, this)
        Pririmex.setStringProperty("plan", "premium")
        Pririmex.reportScreenAppearance("Checkout")

        checkoutButton = Button(this).apply {
            text = "Complete checkout"
            setOnClickListener { Pririmex.reportEvent("checkout_completed") }
        }
        setContentView(checkoutButton)
    }

    companion object {
        /** The example project's SDK key, known to the stand-in server (stubs/data/sdkconfig). */
        const val SDK_KEY = "EXAMPLE-SDK-KEY"
    }
}
