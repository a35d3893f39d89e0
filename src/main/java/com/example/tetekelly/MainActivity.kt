/*
 * Hosts the app's Compose UI: the activity draws edge to edge and shows the navigation root as its
 * content.
 */
package com.example.tetekelly

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the content is laid out edge to edge.
        enableEdgeToEdge()
        setContent {
            MainNavigation()
        }
    }
}
