package unnamed

/**
 * Both stores must be non-null, or the !! in the sessionManager initializer throws a
 * NullPointerException. isCacheEnabled is read on every selection. createWorker never assigns
 * worker, so a newly created worker is not kept for the next call.
 */
class WorkerSelector(
    private val logger: Logger,
    private val apiClient: ApiClient,
    sessionStore: SessionStore?,
    configStore: ConfigStore?
) {
    /**
     * Tells whether caching is enabled.
     */
    val sessionManager = SessionManager(logger, sessionStore!!, configStore!!)

    /**
     * The current worker; null until one is assigned.
     */
    var worker: WorkerStrategy? = null

    /**
     * Creates a [CachedWorkerFactory] if caching is enabled, otherwise a [PlainWorkerFactory].
     */
    fun createWorker(): WorkerFactory =
        if (sessionManager.isCacheEnabled) CachedWorkerFactory(
            logger, sessionManager, CachedApiSource(apiClient)
        ) else PlainWorkerFactory(
            logger, sessionManager, PlainApiSource(apiClient)
        )

    /**
     * Returns the current worker if one is set and still fits the caching mode, otherwise a new one.
     */
    fun selectWorker(): WorkerStrategy = if (worker != null) getCachedWorker() else createWorker()

    /**
     * Returns the current worker if its type matches the caching mode, otherwise creates a new one.
     */
    fun getCachedWorker(): WorkerStrategy =
        if (!sessionManager.isCacheEnabled && worker is PlainWorkerFactory) worker!!
        else if (sessionManager.isCacheEnabled && worker is CachedWorkerFactory) worker!!
        else createWorker()

}
