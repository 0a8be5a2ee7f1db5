package com.qualato.central.Adapter;

/**
 * Only the type of an unused field of DetalheDebitosPendentesDoisActivity: the detail's items are
 * shown by ItemDocumentoAdapter and its actions by ItemAcoesDetalheDebitosPendentesAdapter.
 */
public class DetalheDebitosPendentesAdapter {
}
