/*
 * Provides Material 3 centered top app bars whose back and menu buttons both report taps through
 * one callback, passing SimpleClickAction.BACK or SimpleClickAction.MENU. CustomToolbar picks
 * between the white titled bar and the transparent untitled bar from a Boolean state, so a caller
 * can swap them as that state changes. Both bars place the same buttons in the same spots, so only
 * the background and title differ.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/**
 * Long titles stay on one line and end in an ellipsis, so the bar height does not grow with the
 * text.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun BasicMenuAppBar(
    onSimpleClick: (SimpleClickAction) -> Unit,
    string: String
) {
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = string,
                style = TextStyleTitle01(),
                color = colorResource(R.color.black),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.White,
            titleContentColor = colorResource(R.color.black)
        ),
        navigationIcon = {
            IconButton(onClick = { onSimpleClick(SimpleClickAction.BACK) }) {
                Icon(Icons.AutoMirrored.Default.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            IconButton(onClick = {onSimpleClick(SimpleClickAction.MENU)}) {
                Icon(Icons.Default.Menu, contentDescription = null)
            }
        }
    )
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun CustomToolbar(
    onSimpleClick: (SimpleClickAction) -> Unit,
    title: String?,
    isCollapsed: State<Boolean>
) {
    // Reading value during composition subscribes this function to the state, so flipping it
    // recomposes and replaces one bar with the other.
    if (isCollapsed.value) {
        // A null title becomes an empty string, leaving the white bar with no visible title text.
        BasicMenuAppBar(onSimpleClick = onSimpleClick, string = title ?: "")
    } else {
        TransparentAppBar(onSimpleClick = onSimpleClick)
    }
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun TransparentAppBar(onSimpleClick: (SimpleClickAction) -> Unit) {
    // The empty title slot and transparent container let content behind the bar show through,
    // while the back and menu buttons sit where they do in the titled bar.
    CenterAlignedTopAppBar(
        title = { },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent
        ),
        navigationIcon = {
            IconButton(
                onClick = { onSimpleClick(SimpleClickAction.BACK) }
            ) {
                Icon(imageVector = Icons.AutoMirrored.Default.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            IconButton(onClick = {onSimpleClick(SimpleClickAction.MENU)}) {
                Icon(Icons.Default.Menu, contentDescription = null)
            }
        }
    )
}
