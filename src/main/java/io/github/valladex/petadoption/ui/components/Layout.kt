package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.enums.CustomAlignment

/**
 * A full-height column: [form] and [content] at the top, [prompt] at the bottom, placed at the
 * start, centre or end as [alignment] says.
 */
@Composable
fun VerticalScaffold(
    modifier: Modifier = Modifier,
    form: @Composable () -> Unit = {},
    prompt: @Composable () -> Unit = {},
    alignment: CustomAlignment = CustomAlignment.START,
    content: @Composable () -> Unit
) {
    val horizontal = when (alignment) {
        CustomAlignment.START -> Alignment.Start
        CustomAlignment.CENTER -> Alignment.CenterHorizontally
        CustomAlignment.END -> Alignment.End
    }
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = horizontal
    ) {
        // Takes what the prompt leaves, so a tall content never pushes the prompt off screen.
        Column(modifier = Modifier.fillMaxWidth().weight(1f, fill = false)) {
            form()
            content()
        }
        prompt()
    }
}

/**
 * Stacks its children in the middle of the space [modifier] gives it.
 */
@Composable
fun Center(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }
}

@Composable
fun LoadingAnimation() {
    val description = stringResource(R.string.loading)
    CircularProgressIndicator(modifier = Modifier.semantics { contentDescription = description })
}
