/*
 * Res is the root for resource access. Its nested objects are receivers for extension properties
 * such as Res.drawable.logo_clover, and readBytes and getUri resolve paths inside this package's
 * resource directory.
 */
package belvonia.composeapp.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@OptIn(InternalResourceApi::class)
public object Res {
  public object drawable

  public object string

  public object plurals

  public object array

  public object font
  /**
   * Prefixes the path with the package directory, so "drawable/logo_clover.png" reads
   * "composeResources/belvonia.composeapp.generated.resources/drawable/logo_clover.png". The call
   * suspends while reading.
   */
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/belvonia.composeapp.generated.resources/" + path)

  @ExperimentalResourceApi
  public fun getUri(path: String): String =
      getResourceUri("composeResources/belvonia.composeapp.generated.resources/" + path)
}
