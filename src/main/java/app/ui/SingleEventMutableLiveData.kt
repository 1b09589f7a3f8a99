/*
 * Makes setValue and postValue public so that outside code can emit single-delivery events.
 */
package app.ui

open class SingleEventMutableLiveData<T : Any?> : SingleEventLiveData<T>() {

    public override fun setValue(value: T) {
        super.setValue(value)
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }
}
