package app.util

import app.logs.AppLogger

/** Another name of AppLogger's shared instance. */
val LogUtil: AppLogger = AppLogger.instance
