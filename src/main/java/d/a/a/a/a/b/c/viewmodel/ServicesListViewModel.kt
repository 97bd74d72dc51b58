/*
 * Exposes the services list as read-only LiveData, posting Loading first and then the
 * MenuCatalog.menuItems list from a coroutine in viewModelScope.
 */
package d.a.a.a.a.b.c.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import d.a.a.a.a.b.c.servicemodel.ServiceItem
import app.menu.data.MenuCatalog
import app.movemoney.model.Resource
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

class ServicesListViewModel : BaseViewModel() {

    private val mutableServices = MutableLiveData<Resource<ArrayList<ServiceItem>>>()
    val services:LiveData<Resource<ArrayList<ServiceItem>>> = mutableServices

    init {
        mutableServices.postValue(Resource.Loading())
        viewModelScope.launch{
            // postValue keeps only the latest pending value, so an observer may get this
            // KnownValue without ever seeing Loading.
            mutableServices.postValue(Resource.KnownValue(MenuCatalog.menuItems))
        }
    }

}
