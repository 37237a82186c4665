/*
 * Holds each drawable as a lazily built, cached DrawableResource, created by its init function.
 */
package belvonia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
    public val logo_clover: DrawableResource by 
      lazy { init_logo_clover() }

    public val logo_mathchallenge: DrawableResource by 
      lazy { init_logo_mathchallenge() }
}
