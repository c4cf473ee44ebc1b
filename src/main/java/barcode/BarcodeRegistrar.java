/*
 * Singleton registration entry that touches BarcodeScannerImpl before handing out the registrar
 * scope.
 */
package barcode;

import api.ApiScope;

import T1.i_2;

import scanner.BarcodeComponents;

public final class BarcodeRegistrar implements i_2 {
    public static final BarcodeRegistrar INSTANCE = new BarcodeRegistrar();

    @Override
    public final ApiScope[] a() {
        // Reading the field makes sure BarcodeScannerImpl is initialized.
        BarcodeScannerImpl.pendingResult.getClass();
        return new ApiScope[]{BarcodeComponents.registrarComponent};
    }
}
