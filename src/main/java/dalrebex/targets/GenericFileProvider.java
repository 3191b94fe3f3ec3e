/*
 * Subclasses FileProvider with no added members, inheriting all its behavior.
 */
package dalrebex.targets;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
