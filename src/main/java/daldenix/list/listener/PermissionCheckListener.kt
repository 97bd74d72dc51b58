package daldenix.list.listener

import app.miniapp.permission.PermissionCheck

/**
 * The services screen as the mini apps list and a running mini app see it: asked on back whether
 * it takes the press (see [PermissionCheck]).
 */
interface PermissionCheckListener : PermissionCheck
