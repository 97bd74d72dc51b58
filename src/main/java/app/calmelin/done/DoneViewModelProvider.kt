/*
 * Builds a new move money view model on each call. It reads the move money type from the shared
 * ref at that moment, so later changes to the ref apply. The dashboard view model comes from the
 * fragment's lazy, and storage and contacts come from Koin.
 */
package app.calmelin.done

import app.miniapp.service.ContactManager
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel2.MoveMoneyViewModel
import app.storage.MutableMpesaRepository
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.getKoin

internal class DoneViewModelProvider(
    private val fragment: MoveMoneyFragment,
    private val moveMoneyTypeRef: Ref.ObjectRef<MoveMoneyType>
) : () -> MoveMoneyViewModel {
    override fun invoke(): MoveMoneyViewModel {
        return MoveMoneyViewModel(
            moveMoneyType = moveMoneyTypeRef.element,
            dashBoardViewModelInterface = fragment.viewModelLazy.value,
            storageManager = fragment.getKoin().get<MutableMpesaRepository>(),
            contactManager = fragment.getKoin().get<ContactManager>()
        )
    }

}
