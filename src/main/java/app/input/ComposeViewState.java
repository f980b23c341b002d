/*
 * Compose node that carries one public, assignable NodeCallback field and no other state.
 */
package app.input;

import androidx.compose.ui.node.f_2;

import callback.NodeCallback;
import modifier.BaseComposeNode;

public final class ComposeViewState extends BaseComposeNode implements f_2 {
    public NodeCallback callback;
}
