/**
 * Restricts this helper package's API to use within its own library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
package pub.devrel.easypermissions.helper;

import androidx.annotation.RestrictTo;
