package storage

import app.valuetype.KeyValueStorage

/**
 * PersistedStorageHolder holds storage for long-lived values
 */
class PersistedStorageHolder(val persistedStorage: KeyValueStorage)
